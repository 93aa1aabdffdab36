package unnamed;

import com.google.android.gms.common.api.Result;

/**
 * The answer of a Play services call: Play services' own Result, whose getStatus() tells success.
 */
public interface ApiResult extends Result {
}
