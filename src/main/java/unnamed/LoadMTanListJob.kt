/*
 * Maps each stored mTAN to a mobileTan SecurityMethod, padding numbers shorter than three
 * characters with X, so "7" becomes "7XX".
 */
package unnamed

import de.welnezo.finanzassistent.model.MTanDao

fun loadMTanList(
    mTanDao: MTanDao,
    type: String
): List<SecurityMethod> = mTanDao.loadAll()
    .map { SecurityMethod(it.identifier, "${it.name} ${it.nummer.padEnd(3, 'X')}", type, "mobileTan") }
    .toList()
