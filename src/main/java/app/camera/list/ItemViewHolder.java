/*
 * Caches the icon and name views of one list row so an adapter can fill them without repeated
 * lookups.
 */
package app.camera.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public TextView appName;

    public ItemViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the inflated row lacks these ids, which leaves the fields
        // null.
        appIcon = itemView.findViewById(R.id.appicon);
        appName = itemView.findViewById(R.id.appname);
        RelativeLayout adLayout = itemView.findViewById(R.id.ll_adl);
    }
}
