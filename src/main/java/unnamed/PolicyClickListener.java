package unnamed;

import android.view.View;

import com.hd.mirror.hdcamera.Tap.StartActivity;

import f.a.a.a.c_2;

public final class PolicyClickListener implements View.OnClickListener {
    // 0 accepts the policies, 1 declines them
    public final int action;
    public final Object host;

    public PolicyClickListener(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i == 0) {
            c_2.a((c_2) this.host);
            c_2.a listener = ((c_2) this.host).o;
            if (listener != null) {
                c_2.a startListener = (StartActivity.PolicyListener) listener;
            }
            ((c_2) this.host).q.edit().putBoolean("netKhirrPoliciesAccepted", true).apply();
        } else if (i == 1) {
            c_2.a((c_2) this.host);
            c_2.a listener = ((c_2) this.host).o;
            if (listener != null) {
                ((StartActivity.PolicyListener) listener).activity.finish();
            }
            ((c_2) this.host).q.edit().putBoolean("netKhirrPoliciesAccepted", false).apply();
        } else {
            throw null;
        }
    }
}
