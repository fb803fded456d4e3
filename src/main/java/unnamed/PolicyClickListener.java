/*
 * Handles a tap on a policy button: both choices call c_2.a on the host and save the choice as a
 * preference, and declining also finishes the listener's activity when one is set.
 */
package unnamed;

import android.view.View;

import com.hd.mirror.hdcamera.Tap.StartActivity;

import f.a.a.a.c_2;

public final class PolicyClickListener implements View.OnClickListener {
    // 0 accepts the policies, 1 declines them
    public final int action;
    /**
     * Supplies the preferences in q and the optional listener in o.
     */
    public final c_2 host;

    public PolicyClickListener(int action, c_2 host) {
        this.action = action;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (action == 0) {
            c_2.a(host);
            host.q.edit().putBoolean("netKhirrPoliciesAccepted", true).apply();
        } else if (action == 1) {
            c_2.a(host);
            c_2.a listener = host.o;
            // With no listener set, only the declined flag is saved.
            if (listener != null) {
                ((StartActivity.PolicyListener) listener).activity.finish();
            }
            host.q.edit().putBoolean("netKhirrPoliciesAccepted", false).apply();
        } else {
            // Any action other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }
}
