/*
 * Gives a RecyclerView item click callbacks that report the adapter position. One instance is kept
 * per RecyclerView as a view tag, and from() reuses it. Each child gets the shared click handler
 * when it attaches to the window.
 */
package app.camera.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.R;

public class ItemClickSupport {

    public final RecyclerView recyclerView;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter changes
                // are pending, and it is passed on unchanged.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    public View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener == null)
            {
                return false;
            }


            // Returns false in both branches, so a long click is never reported as consumed.
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(clickHandler);
        }

        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Calling the constructor on a view that already has support replaces its tag and adds a
     * second attach listener; from() avoids this.
     */
    public ItemClickSupport(RecyclerView from) {
        this.recyclerView = from;
        from.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport from(RecyclerView from) {
        ItemClickSupport support = (ItemClickSupport) from.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(from);
        }
        return support;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    public interface OnItemLongClickListener {}
}
