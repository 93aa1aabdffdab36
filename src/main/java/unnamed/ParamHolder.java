package unnamed;

/**
 * JSON body of the sync server's api/repository request (LoginSessionManager2.RepositoryRequest): the
 * device fields, filled by NetworkRequester.fillDeviceInfo.
 */
public class ParamHolder extends DeviceInfo {
}
