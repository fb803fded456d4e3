/*
 * Shows one folder as a row with an arrow and a name, plus an indented container of child folder
 * nodes. Subfolders are listed through FolderLister, and the results are posted back to the views
 * before child nodes are rebuilt. Each node registers itself in FolderWatcher's shared
 * path-to-listeners map under one lock, and the first node for a path starts a FileObserver. That
 * observer's events repost bindView to relist the folder. Selection and node notifications go
 * through the TreeView, and expandPath opens a slash-separated path one level per listing.
 */
package app.folder.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.FileObserver;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.folder.observer.ChangeListener;
import app.folder.observer.FileEntry;
import app.folder.observer.FolderWatcher;
import app.folder.observer.ListingCallback;
import app.util.FolderLister;

import com.hd.mirror.hdcamera.R;

import java.util.ArrayList;

public class TreeNode extends LinearLayout implements ChangeListener
{
	
	public class ChildrenListener implements ListingCallback {
		@Override
		public void onListed(String path, final ArrayList<FileEntry> entries) {
			// The node's path may have changed since the request, so listings for any other path
			// are ignored.
			if (path.equals(getPath())) {
				// Posted so the arrow is changed on the view's thread rather than on the listing
				// callback's thread.
				arrowView.post(new Runnable() {
					@SuppressLint("WrongConstant")
					public void run() {
						arrowView.setVisibility(entries.size() == 0 ? Button.INVISIBLE : Button.VISIBLE);
					}
				});
			}
		}
	}
	
	public class NodeClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			
			// Clicking the already selected node toggles it open or closed and notifies again.
			// Clicking any other node selects it and opens it.
			if(getTreeView().getSelectedPath() != null && getTreeView().getSelectedPath().equals(getPath()))
    		{
					getTreeView().selectNode(selfNode);
                	setExpanded(!isExpanded());
                	
                	if (getTreeView() != null && getTreeView().getTreeListener() != null)
    				{
    					
    					getTreeView().notifyNodeSelected(selfNode, whiteList);
    				}
    		}
			else
			selectAndExpand(null);
		}
	}
	
	/**
	 * If the node is collapsed, it is opened and listed, and doWhenLoad runs once the listing
	 * arrives. If it is already open, doWhenLoad runs at once after selection.
	 */
	public void selectAndExpand(final Runnable doWhenLoad)
	{
		boolean wasExpanded = isExpanded();
		if(!wasExpanded)
		{
			setExpanded(true);
			
			loadChildren(doWhenLoad);
		}
		// The path is stored before notifying, so the listener sees the new selection.
		getTreeView().setSelectedPath(getPath());
		
		
			if (getTreeView() != null && getTreeView().getTreeListener() != null)
			{
				
				getTreeView().notifyNodeSelected(this, whiteList);
			}	
		
		if(wasExpanded)
		{
			if(doWhenLoad != null)
			doWhenLoad.run();
		}
	}
	
	
	/**
	 * childContainer is filled only by addChild, so each child is a TreeNode.
	 */
	public TreeNode getChildNode(int idx)
	{
		return (TreeNode) childContainer.getChildAt(idx);
	}
	
	public class RefreshRunnable implements Runnable
	{		
		@Override
		public void run() 
		{
			bindView();
		}
	}
	
	
	/**
	 * The path is relative to this node and should end with a slash. For "b/c/", child b is
	 * opened, and once its listing arrives b.expandPath("c/") runs. The remainder of "c/" is
	 * empty, so the recursion stops.
	 */
	public void expandPath(String path)
	{
		for(int q = 0; q < getChildNodeCount(); q++)
		{
			if(getChildNode(q).getName().equals(path.split("/")[0]))
			{
				final TreeNode child = this.getChildNode(q);
				final String remainder = path.substring(path.indexOf("/") + 1);
		       child.selectAndExpand(new Runnable()
		        {
		        	@Override
					public void run()
					{
		        		if(!remainder.equals(""))
		            	child.expandPath(remainder);
					}
		        });

				
				
				// Only the first child whose name matches is followed.
				break;
			}
		}
	}
	
	public int getChildNodeCount()
	{
		return childContainer.getChildCount();
	}
	
	/**
	 * Child views are not built here. The first setPath builds them through bindView.
	 */
	public TreeNode(Context context) 
	{
		super(context);
		
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		
		
		// Holds this node so that inner-class callbacks and the listener map can refer to it.
		selfNode = this;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setParentNode(TreeNode parent)
	{
		this.parentNode = parent;
	}
	
	public TreeNode getParentNode()
	{
		return this.parentNode;
	}
	
	@SuppressLint("WrongConstant")
	public void setPath(String path)
	{
		this.path = path;		
		// The first call builds the row. Later calls relist children and refresh the listener
		// registration.
		bindView();
	}
	
	public String getPath()
	{
		return this.path;
	}
	
	public void applyExpanded(boolean expand, final Runnable whenFinished)
	{
		// An unchanged state does nothing, so whenFinished is not run in that case.
		if(this.expanded != expand)
		{
			this.expanded = expand;
			
			// The views do not exist until bindView first runs. Before that, only the flag
			// changes.
			if(childContainer != null)
			{
				
			childContainer.setVisibility(expand ?  LinearLayout.VISIBLE : LinearLayout.GONE);
			if(arrowView != null)
			arrowView.setImageResource(expand ? R.drawable.arrow_open : R.drawable.arrow_closed);
			}
			
			// In list-on-open mode, children are listed on each open, and whenFinished runs after
			// that listing. In the other mode, bindView has already listed them.
			if(expand && getShouldListOnlyOnOpen())
			{
				
				loadChildren(whenFinished);
				
			}
		}
	}
	
	
	public void setExpanded(boolean expand)
	{
		applyExpanded(expand, null);
	}
	
	@SuppressLint("WrongConstant")
	public void bindView()
	{
		// Once the views exist, a rebuild only relists the children. The label, icons and
		// registration below are refreshed each time.
		if(nameView != null && childContainer != null)
		{
			loadChildren(null);
		}
		else
		{
			removeAllViews();
			
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			arrowView = new ImageView(context);
			
	        // The arrow stays hidden until a listing shows that the folder has subfolders.
	        arrowView.setVisibility(Button.INVISIBLE);
	        arrowView.setOnClickListener(new ToggleClickListener());
	        linearLayout.addView(arrowView);
	         
	        nameView = new TextView(context);
	        nameView.setSingleLine();
	        nameView.setTextColor(Color.BLACK);
	        nameView.setTextSize(14);
	        nameView.setPadding(5, 0, 0, 0);
	        nameView.setGravity(Gravity.CENTER_VERTICAL);
	        // The tag lets code holding the name view get back to its node.
	        nameView.setTag(this);
	       
	       
	        nameView.setOnClickListener(new NodeClickListener()) ;
	        
	        
	        linearLayout.addView(nameView);
	        
	        addView(linearLayout);
	        
	        childContainer = new LinearLayout(context);
	        childContainer.setOrientation(LinearLayout.VERTICAL);
	        // Nested containers add this padding at every level, which indents deeper folders
	        // further.
	        childContainer.setPadding(30, 0, 0, 0);
	        childContainer.setVisibility(LinearLayout.GONE);
	        
	        setExpanded(expanded);
	        // This listing only sets the arrow's visibility. Child nodes are added by
	        // loadChildren.
	        FolderLister.listDirectory(getContext(), path, FolderLister.FOLDERS_ONLY, whiteList, new ChildrenListener());
	        
	        addView(childContainer);
		}
		
		
		nameView.setText(name);    
	        
	        nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.folder), null, null, null);
	        
	        arrowView.setImageResource(expanded ? R.drawable.arrow_open : R.drawable.arrow_closed);
	        
	        
			// one observer per folder path, shared by every node showing that path
			String formattedPath = getPath();
			final TreeNode listenerNode = selfNode;
			synchronized(FolderWatcher.listenersByPath)
			{
				// The first node for a path creates the map entry and starts an observer. Later
				// nodes for the same path only join the listener list.
				if(!FolderWatcher.listenersByPath.containsKey(formattedPath))
				{
					FolderWatcher.listenersByPath.put(formattedPath, new ArrayList<ChangeListener>());
				
					FileObserver observer = new FolderWatcher.PathObserver(formattedPath, FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM
							| FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF, formattedPath);
					FolderWatcher.observers.add(observer);
					observer.startWatching();
				}
				
				// bindView reruns on every refresh, so this check keeps a node from being listed
				// twice.
				if(!FolderWatcher.listenersByPath.get(formattedPath).contains(listenerNode))
					FolderWatcher.listenersByPath.get(formattedPath).add(listenerNode);
			}
			
			
				getNameView().setBackgroundResource(R.drawable.tree_selected_node_bg);
				getNameView().setBackgroundDrawable(null);
	        
	}
	
	
	
	/**
	 * Lists subfolders without blocking, then on the view's thread replaces the child nodes when
	 * listing is allowed. whenFinished runs whether or not children were rebuilt, but only when
	 * the path still matches.
	 */
	public final void loadChildren(final Runnable whenFinished)
	{
     
		FolderLister.listDirectory(getContext(), path, FolderLister.FOLDERS_ONLY, whiteList, new ListingCallback()
        {
        	@Override
        	public void onListed(String path, final ArrayList<FileEntry> entries)
        	{
        		if(path.equals(getPath()))
        		{
        			
        			childContainer.post(new Runnable()
            		{
            			@SuppressLint("WrongConstant")
	        			public void run()
	        			{
	        				// In list-on-open mode, a collapsed node keeps its old children until
	        				// it is opened.
	        				boolean shouldList = !getShouldListOnlyOnOpen() || isExpanded();
	        				
	        				
	        				if(shouldList)
	        				{
        					childContainer.removeAllViews();
	        				for(int z = 0; z < entries.size(); z++)
	            		   	{
	            				// A null whitelist admits every folder. Otherwise the lowercased
	            				// name must be in it, so entries only match if they are stored in
	            				// lowercase.
	            				if(whiteList == null || whiteList.contains(entries.get(z).name.toLowerCase()))
	            				{
	            					addChild(entries.get(z));			   				
	            				}
	            		    	}	        				
	        				
	        				arrowView.setImageResource(childContainer.getVisibility() == LinearLayout.VISIBLE? R.drawable.arrow_open : R.drawable.arrow_closed);
        		        	}
        					// Visibility is based on the unfiltered count, so the arrow shows even
        					// if the whitelist hides every child.
        					arrowView.setVisibility(entries.size() == 0 ? Button.INVISIBLE : Button.VISIBLE);
        					
        					if(whenFinished != null)
        					{
        						whenFinished.run();
        					}
	        			}
        			});
        			
        		}
        		
        	}
        });
	}
	
	
	
	/**
	 * The child inherits this node's list-on-open mode.
	 */
	public void addChild(FileEntry entry)
	{
		addChild(entry, getShouldListOnlyOnOpen());
	}
	
	public void addChild(FileEntry entry, boolean shouldListOnlyOnOpen)
	{	
		final TreeNode child = new TreeNode(context);
		child.setShouldListOnlyOnOpen(shouldListOnlyOnOpen);
		child.setTreeView(getTreeView());
		child.setName(entry.name);	
		// setPath builds the child's views and registers its observer before the child is
		// attached.
		child.setPath(entry.path);
		child.setParentNode(selfNode);
		childContainer.addView(child);
		// taken now: opening the path below moves the selection
		final String selectedPath = getTreeView().getSelectedPath() + "/";
        
				if(selectedPath.startsWith(entry.path + "/"))
				child.applyExpanded(true, new Runnable()
				{
					@Override
					public void run()
					{
				child.expandPath(selectedPath.substring(child.getPath().length() + 1));
					}
				});
	}
	
	
	
	
	@SuppressLint(value = "WrongConstant")
	@Override
	public void onFileEvent(int eventType, String path) 
	{
		if (getTreeView() != null)
		{
			post(new RefreshRunnable());
			getTreeView().notifyListener();
		}
	}
	
	// a node leaves the window when a refresh replaces it or its screen closes: it stops listening,
	// and its folder's observer stops once no node shows that folder
	@Override
	protected void onDetachedFromWindow()
	{
		// Removes this node from its path's list. When the list empties, the map entry is dropped
		// and the matching observers stop.
		super.onDetachedFromWindow();
		synchronized(FolderWatcher.listenersByPath)
		{
			ArrayList<ChangeListener> listeners = FolderWatcher.listenersByPath.get(getPath());
			listeners.remove(selfNode);
			if(listeners.isEmpty())
			{
				FolderWatcher.listenersByPath.remove(getPath());
				// Walks backwards so that removing an entry does not skip the next one. The cast
				// holds because bindView only adds PathObserver.
				for(int q = FolderWatcher.observers.size() - 1; q >= 0; q--)
				{
					if(((FolderWatcher.PathObserver) FolderWatcher.observers.get(q)).path.equals(getPath()))
						FolderWatcher.observers.remove(q).stopWatching();
				}
			}
		}
	}
	
	public Context context;

	
	/**
	 * Holds the child TreeNodes. Its visibility follows the expanded state.
	 */
	public LinearLayout childContainer;

	public ImageView arrowView;

	
	public TextView nameView;
	

	
	public boolean expanded = false;

	public String name = "";

	/**
	 * Lowercase folder names to show. Null shows all folders.
	 */
	public ArrayList<String> whiteList = null;
	
	public TreeNode parentNode = null;
	
	public String path = "";

	/**
	 * When true, children are listed only on opening, and a collapsed node skips rebuilding its
	 * children.
	 */
	public boolean shouldListOnlyOnOpen = false;

	public TreeView treeView = null;
	
	public TreeNode selfNode = null;

	public TreeView getTreeView() {
		return treeView;
	}

	public void setTreeView(TreeView treeView) {
		this.treeView = treeView;
	}

	/**
	 * Clicking the arrow toggles the node without changing the selection.
	 */
	public class ToggleClickListener implements OnClickListener {
		public void onClick(View view) {
			setExpanded(!isExpanded());
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setWhiteList(ArrayList<String> whiteList) {
	this.whiteList = whiteList;
	}
	
	public TextView getNameView()
	{
       return nameView;
    }
	
	public void setShouldListOnlyOnOpen(boolean shouldListOnlyOnOpen) {
		this.shouldListOnlyOnOpen = shouldListOnlyOnOpen;
	}
	
	public boolean getShouldListOnlyOnOpen() {
		return shouldListOnlyOnOpen;
	}

	
}
