package unnamed

/** Reads the number of logins so far; null while none has been stored. */
interface LoginCounterRepository {
    fun loadLoginCount(): Int?
}
