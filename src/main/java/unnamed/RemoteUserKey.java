/*
 * Wraps a MediaSessionManager.RemoteUserInfo so that two keys are equal exactly when their wrapped
 * infos are equal. The hash is built from that same object, so equal keys share a hash. One
 * constructor builds the info and the other adopts one.
 */
package unnamed;

import android.media.session.MediaSessionManager;

import java.util.Objects;

public final class RemoteUserKey implements RemoteUser {
    public final MediaSessionManager.RemoteUserInfo userInfo;

    public RemoteUserKey(String packageName, int pid, int uid) {
        userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserKey)) {
            return false;
        }
        RemoteUserKey other = (RemoteUserKey) obj;
        return userInfo.equals(other.userInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userInfo);
    }

    public RemoteUserKey(MediaSessionManager.RemoteUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
