/*
 * Continues the change-method login with the state's password; any state that is not a
 * PasswordAction fails the cast.
 */
package unnamed

class ScaChangeLoginAction(
    private val fragment: ScaLoginFragment,
    private val changeLoginState: AuthAction,
) {

    suspend operator fun invoke(){
        fragment.loginModel.continueChangeMethodLogin((changeLoginState as AuthAction.PasswordAction).password)
    }
}
