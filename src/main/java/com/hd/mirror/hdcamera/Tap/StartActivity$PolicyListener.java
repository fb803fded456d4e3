package com.hd.mirror.hdcamera.Tap;

import f.a.a.a.c_2;

// The privacy-policy dialog's listener: a declined policy finishes this$0.
public class StartActivity$PolicyListener implements c_2.a {
    public final StartActivity this$0;

    public StartActivity$PolicyListener(StartActivity activity) {
        this.this$0 = activity;
    }
}
