package unnamed

import kotlinx.coroutines.withContext

/**
 * The inner poll runs under withContext(zz.b); the caller's context resumes afterwards.
 */
suspend fun pollScaLoginCoroutine(viewModel: ScaLoginViewModel, token: String): Any? =
    withContext(zz.b) { pollScaLoginInnerCoroutine(viewModel, token) }
