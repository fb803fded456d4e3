/*
 * Shows a folder tree as one TreeNode child view per supplied root path and tracks which node is
 * highlighted. loadRoots stores names, paths and an optional whitelist, then buildRootNodes
 * replaces all children with fresh roots. expandPath and the selection methods act on those roots.
 * notifyNodeSelected moves the highlight before it informs the TreeListener.
 */
package app.folder.tree;

import android.content.Context;
import android.widget.LinearLayout;

import com.hd.mirror.hdcamera.R;
import com.hd.mirror.hdcamera.folderselectionlibrary.FolderSelectionActivity;

import java.util.ArrayList;

public class TreeView extends LinearLayout {
	
	public ArrayList<String> whiteList = null;
	public TreeNode[] rootNodes;
	public String selectedPath = null;
	public TreeNode selectedNode = null;
	public boolean shouldListOnlyOnOpen = false;
	public TreeListener treeListener = null;
	
	public String[] paths = null;
	public String[] names = null;
	public Context context;
	
    public void loadRoots(String[] names, String[] paths ,Runnable onExpand)
    {
    	loadRoots(names, paths, null, onExpand);
    }
    
    /**
     * The listener is cast to FolderSelectionActivity.FolderTreeListener, so any other
     * TreeListener set here makes this call throw ClassCastException.
     */
    public void notifyListener()
    {
    	if (getTreeListener() != null)
		{
			((FolderSelectionActivity.FolderTreeListener) getTreeListener()).onFolderChanged();
		}
    }
    
	public TreeNode[] getRootNodes() {
		return rootNodes;
	}

	public TreeNode getSelectedNode() {
		return selectedNode;
	}
	
	
	public String getSelectedPath() {
		return selectedPath;
	}
	
	public boolean getShouldListOnlyOnOpen() {
		return shouldListOnlyOnOpen;
	}

	public TreeListener getTreeListener() {
		return treeListener;
	}


	/**
	 * A null path also drops the node highlight; a non-null path leaves the highlighted node as it
	 * is.
	 */
	public void setSelectedPath(String path)
	{
		selectedPath = path;
		
		if(selectedPath == null)
			clearSelection();
	}
	
	public void setShouldListOnlyOnOpen(boolean shouldListOnlyOnOpen) {
		this.shouldListOnlyOnOpen = shouldListOnlyOnOpen;
	}

	public void setTreeListener(TreeListener treeListener) {
		this.treeListener = treeListener;
	}
	
	/**
	 * paths must hold at least one entry because the first one becomes the selected path, and
	 * names needs an entry for every path index.
	 */
	public void loadRoots(String[] names, String[] paths, ArrayList<String> whitelist,Runnable onExpand)
    {
		this.whiteList = whitelist;
		this.paths = paths;
		this.names = names;
    	selectedPath = paths[0];
        buildRootNodes(onExpand);
    }
    
    public void buildRootNodes(Runnable onExpand)
    {
        // Removing the old children first keeps a reload from stacking a second set of roots.
        removeAllViews();
        
        rootNodes = new TreeNode[paths.length];
        
        for(int q = 0; q < paths.length; q++)
        {        	
            // Uses the context field, which only the Context constructor sets.
            rootNodes[q] = new TreeNode(context);           
        	rootNodes[q].setShouldListOnlyOnOpen(getShouldListOnlyOnOpen());   
        	
            
            rootNodes[q].setTreeView(this);
            
        	rootNodes[q].setName(names[q]);
        	
        	rootNodes[q].setWhiteList(whiteList);
        	
        	rootNodes[q].setPath(paths[q]);
        	rootNodes[q].setParentNode(null);
        	addView(rootNodes[q]);
        }
        
        // onExpand runs synchronously after every root has been added, so it can reach any of
        // them.
        if (onExpand != null)
        {
        	onExpand.run();
        }
    }
    
    public void expandPath(String path)
    {
    	if (rootNodes != null)
    	{
    		
    		// Adding a trailing slash lets an exact root match succeed; for example, "/sdcard"
    		// becomes "/sdcard/".
    		if(!path.endsWith("/"))
    		{
    			path = new StringBuilder(path).append("/").toString();
    		}
    		
	    	// The loop does not stop at a match, so every root whose path equals or prefixes the
	    	// target is handled.
	    	for(int q = 0; q < rootNodes.length; q++)
	    	{
	    		if(path.equals(rootNodes[q].getPath()))
	    		{
	    			rootNodes[q].selectAndExpand(null);
	    			rootNodes[q].setExpanded(true);
	    		}
	    		else
	    		{
	    			if(path.startsWith(rootNodes[q].getPath()))
			    	{
	    				final int idx = q;
	    				
	    				final TreeNode root = rootNodes[idx];
	    		        // Strips the root path plus a slash: root "/sdcard" and path
	    		        // "/sdcard/DCIM/" give remainder "DCIM/", which the root expands in the
	    		        // callback handed to selectAndExpand.
	    		        final String remainder = path.replace(new StringBuilder(String.valueOf(rootNodes[idx].getPath())).append("/").toString(),  "");
	    		        rootNodes[idx].selectAndExpand(new Runnable()
	    		        {
	    		        	@Override
							public void run() 
							{
	    		        		root.expandPath(remainder);
							}
	    		        });
			    		rootNodes[q].applyExpanded(true, null); 
			    	}
	    		}
	    	}
	    	
    	}
    }
    
    public void notifyNodeSelected(TreeNode node, ArrayList<String> whitelist)
    {
    	// Highlighting before the callback lets the listener read the new selectedNode.
    	selectNode(node);
    	
    	if(getTreeListener() != null)
    	{
    		getTreeListener().onDirectorySelected(node, whitelist);
    	}
    }
    
    /**
     * Passing null only removes the current highlight.
     */
    public void selectNode(TreeNode node)
    {
    	if(selectedNode != null)
    	{
    		selectedNode.getNameView().setBackgroundDrawable(null);
    	}
    	
    	this.selectedNode = node;
    	
    	if(selectedNode != null)
    	{
	    	selectedNode.getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
    	}
    }
    
    /**
     * Leaves selectedPath untouched, while setSelectedPath(null) clears both the path and the
     * highlight.
     */
    public void clearSelection()
    {
    	if(selectedNode != null)
    	{
    		selectedNode.getNameView().setBackgroundDrawable(null);
    	}
    	
    	this.selectedNode = null;
    }

    /**
     * Leaves the context field null, so buildRootNodes would create nodes without a context.
     */
    protected TreeView()
    {
    	super(null);
    }

    public TreeView(Context context)
    {
    	super(context);
    	this.context = context;
    }
}
