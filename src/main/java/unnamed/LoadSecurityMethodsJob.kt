/*
 * Builds the security methods offered during setup. mTAN methods are loaded on the IO dispatcher
 * and come first, followed by the postal method. The first mTAN is preselected, or postal when
 * none exist, and the results go to the view model.
 */
package unnamed

import de.welnezo.finanzassistent.model.MTanDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadSecurityMethodList(
    userName: String,
    channelId: String,
    viewModel: BestSignSetupViewModel,
    name: String,
    mTanDao: MTanDao,
    type: String
) {
    val methodList = mutableListOf<SecurityMethod>()

    // Add default postal method
    val postMethod =
        SecurityMethod("", userName, channelId, "postal")
    methodList.add(postMethod)

    val mtanList = withContext(Dispatchers.IO) {
        loadMTanList(mTanDao, type)
    }

    if (mtanList.isNotEmpty()) {
        // Inserting at index 0 keeps the postal method last.
        methodList.addAll(0, mtanList)
        viewModel.selectedMethod.postValue(mtanList[0])
    } else {
        viewModel.selectedMethod.postValue(postMethod)
    }

    viewModel.methods.postValue(methodList)

    // set variables in viewModel
    val ceremonyName = name.replace(Regex("[^A-Za-z0-9-]"), "_")
    viewModel.setSearchInput(ceremonyName)
}
