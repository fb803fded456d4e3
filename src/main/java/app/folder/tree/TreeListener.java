/*
 * Callback fired with the chosen TreeNode and the whitelist in use.
 */
package app.folder.tree;

import java.util.ArrayList;

public interface TreeListener
{
	public void onDirectorySelected(TreeNode node, ArrayList<String> whiteList);
}
