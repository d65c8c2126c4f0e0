// Stand-in for JEI's IFocusGroup: the ingredients a lookup is focused on.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
