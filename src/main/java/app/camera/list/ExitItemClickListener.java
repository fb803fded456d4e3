/*
 * Turns a tap on a row of the exit screen's list into opening the store page for the matching
 * entry of MyApplication.localAds. Row positions must line up with that list's indices.
 */
package app.camera.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.Tap.AdViewExitActivity;
import com.hd.mirror.hdcamera.Tap.MyApplication;

public class ExitItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final AdViewExitActivity activity;

    public ExitItemClickListener(AdViewExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // The position indexes localAds directly, so a position past the list's end throws
        // IndexOutOfBoundsException.
        AdViewExitActivity.openPlayStore(activity, MyApplication.localAds.get(position).packageName, MyApplication.localAds.get(position).appName);
    }
}
