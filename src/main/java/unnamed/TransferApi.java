/*
 * Asynchronous transfer operations returning Play services Tasks. The send calls and authorize
 * take challenge and credential strings, authorize resolves to a string and accepts a null TAN
 * challenge, and two boolean status queries are included.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import javax.annotation.Nullable;

public interface TransferApi {

    Task<Void> sendTransfer(String challengeCode, String password, String authenticationCode);

    Task<Void> sendStandingOrder(String challengeCode, String password, String authenticationCode);

    boolean isAvailable();

    Task<String> authorize(String challengeCode, @Nullable String tanChallenge, String dateStr, String noTxPassword);

    boolean isOnline();

}
