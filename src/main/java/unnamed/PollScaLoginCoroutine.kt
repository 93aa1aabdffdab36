package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The inner poll runs under withContext(Dispatchers.IO); the caller's context resumes afterwards.
 */
suspend fun pollScaLoginCoroutine(viewModel: ScaLoginViewModel, token: String): Any? =
    withContext(Dispatchers.IO) { pollScaLoginInnerCoroutine(viewModel, token) }
