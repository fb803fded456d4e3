// Stand-in for the privacy-policy dialog library (not served), under the compiled names the app calls:
// a dialog with an accept and a decline button, shown only while "netKhirrPoliciesAccepted" is not set.
package f.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PolicyClickListener;

public class c_2 extends Dialog {

    // the host's listener
    public interface a {
    }

    public a o;
    public SharedPreferences q;

    public c_2(Context context, a listener) {
        super(context);
        this.o = listener;
        this.q = PreferenceManager.getDefaultSharedPreferences(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("Please read and accept our privacy policy.");
        layout.addView(text);
        layout.addView(button(context, android.R.id.button1, "Accept", new PolicyClickListener(0, this)));
        layout.addView(button(context, android.R.id.button2, "Decline", new PolicyClickListener(1, this)));
        setContentView(layout);
        setCancelable(false);
        if (!q.getBoolean("netKhirrPoliciesAccepted", false)) {
            show();
        }
    }

    private static Button button(Context context, int id, String text, PolicyClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    // dismisses the dialog
    public static void a(c_2 dialog) {
        dialog.dismiss();
    }
}
