package unnamed;

/**
 * JSON body of the sync server's api/repository request (LoginSessionManager2.RepositoryRequest); no
 * caller fills it.
 */
public class ParamHolder {
}
