/*
 * Binder interface in the AIDL pattern that declares no transaction methods. Stub registers itself
 * under DESCRIPTOR when it is built. asInterface therefore hands back a Stub unchanged when the
 * binder is local to this process, and otherwise wraps the binder in a Proxy, whose asBinder
 * returns that wrapped binder.
 */
package app.sdk.platform.core.binder;

import android.os.IBinder;
import android.os.IInterface;

public interface BinderInterface extends IInterface {
    String DESCRIPTOR = "app.sdk.platform.core.binder.BinderInterface";

    abstract class Stub extends android.os.Binder implements BinderInterface {

        public Stub() {
            // Without this registration, queryLocalInterface would find nothing, and asInterface
            // would wrap even a local Stub in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // null for null, the binder's own local interface where it has one, else a proxy over the binder
        public static BinderInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BinderInterface) {
                return (BinderInterface) local;
            }
            return new Proxy(binder);
        }

        public static class Proxy implements BinderInterface {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
