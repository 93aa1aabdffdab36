package unnamed

import kotlinx.coroutines.withContext

/**
 * The inner poll runs under withContext(zz.b); the caller's context resumes afterwards.
 */
suspend fun poll2FaLoginCoroutine(viewModel: ScaLoginViewModel, token: String): Any? =
    withContext(zz.b) { poll2FaInnerCoroutine(viewModel, token) }
