/*
 * Data object for one crash report, filled through setters and mapped to JSON by Jackson, with a
 * nested CrashLog for the exception details. Each private field carries a @JsonProperty name, so
 * Jackson reads and writes the field directly even though the class has no getters. equals and
 * hashCode cover the same twelve fields, and they reach the nested log through CrashLog's own
 * equals and hashCode. Two reports with identical content therefore match in hash-based
 * collections. toString prints every field in a fixed order.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CrashReport {
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("osVersion")
    private String osVersion;
    @JsonProperty("deviceName")
    private String deviceName;
    @JsonProperty("appVersionCode")
    private String appVersionCode;
    @JsonProperty("appVersionName")
    private String appVersionName;
    /**
     * A primitive long, so an unset timestamp is 0 rather than null; equals compares it with !=
     * and hashCode folds its two 32-bit halves together.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("appInstanceId")
    private String appInstanceId;
    @JsonProperty("dbUpdate")
    private String dbUpdate;
    /**
     * Null until setCrashLog is called; equals and hashCode treat null as its own value, distinct
     * from any CrashLog instance.
     */
    @JsonProperty("crashLog")
    private CrashLog crashLog;
    @JsonProperty("userHash")
    private String userHash;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("requestId")
    private String requestId;

    /**
     * Setters are the only way to fill a report; each stores the reference exactly as given, with
     * no check or copy, so passing null clears the field.
     */
    public void setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCrashLog(CrashReport.CrashLog crashLog) {
        this.crashLog = crashLog;
    }

    public void setDbUpdate(String dbUpdate) {
        this.dbUpdate = dbUpdate;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a CrashReport. The cheap
     * primitive timestamp is compared first. Each reference field is then compared null-safely:
     * two nulls match, a null against a value fails, and otherwise equals decides.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && CrashReport.class == o.getClass()) {
            CrashReport other = (CrashReport)o;
            if(this.timestamp != other.timestamp) {
                return false;
            } else {
                if(this.platform != null) {
                    if(!this.platform.equals(other.platform)) {
                        return false;
                    }
                } else if(other.platform != null) {
                    return false;
                }

                if(this.osVersion != null) {
                    if(!this.osVersion.equals(other.osVersion)) {
                        return false;
                    }
                } else if(other.osVersion != null) {
                    return false;
                }

                if(this.deviceName != null) {
                    if(!this.deviceName.equals(other.deviceName)) {
                        return false;
                    }
                } else if(other.deviceName != null) {
                    return false;
                }

                if(this.appVersionCode != null) {
                    if(!this.appVersionCode.equals(other.appVersionCode)) {
                        return false;
                    }
                } else if(other.appVersionCode != null) {
                    return false;
                }

                if(this.appVersionName != null) {
                    if(!this.appVersionName.equals(other.appVersionName)) {
                        return false;
                    }
                } else if(other.appVersionName != null) {
                    return false;
                }

                if(this.appInstanceId != null) {
                    if(!this.appInstanceId.equals(other.appInstanceId)) {
                        return false;
                    }
                } else if(other.appInstanceId != null) {
                    return false;
                }

                if(this.dbUpdate != null) {
                    if(!this.dbUpdate.equals(other.dbUpdate)) {
                        return false;
                    }
                } else if(other.dbUpdate != null) {
                    return false;
                }

                if(this.userHash != null) {
                    if(!this.userHash.equals(other.userHash)) {
                        return false;
                    }
                } else if(other.userHash != null) {
                    return false;
                }

                if(this.sessionId != null) {
                    if(!this.sessionId.equals(other.sessionId)) {
                        return false;
                    }
                } else if(other.sessionId != null) {
                    return false;
                }

                if(this.requestId != null) {
                    if(!this.requestId.equals(other.requestId)) {
                        return false;
                    }
                } else if(other.requestId != null) {
                    return false;
                }

                // Delegates to CrashLog.equals, which in turn compares the exception lists element
                // by element, in order.
                if(this.crashLog != null) {
                    if(!this.crashLog.equals(other.crashLog)) {
                        return false;
                    }
                } else if(other.crashLog != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Folds each field's hash with the multiplier 31 in a fixed order, and a null field adds 0;
     * overflow simply wraps, which is harmless for hashing. Any field added to equals must also be
     * added here, or two equal reports could get different hashes.
     */
    @Override
    public int hashCode() {
        int crashLogHash = 0;
        int platformHash;
        if(this.platform != null) {
            platformHash = this.platform.hashCode();
        } else {
            platformHash = 0;
        }

        int osVersionHash;
        if(this.osVersion != null) {
            osVersionHash = this.osVersion.hashCode();
        } else {
            osVersionHash = 0;
        }

        int deviceNameHash;
        if(this.deviceName != null) {
            deviceNameHash = this.deviceName.hashCode();
        } else {
            deviceNameHash = 0;
        }

        int appVersionCodeHash;
        if(this.appVersionCode != null) {
            appVersionCodeHash = this.appVersionCode.hashCode();
        } else {
            appVersionCodeHash = 0;
        }

        int appVersionNameHash;
        if(this.appVersionName != null) {
            appVersionNameHash = this.appVersionName.hashCode();
        } else {
            appVersionNameHash = 0;
        }

        // The same XOR of high and low 32 bits that Long.hashCode uses, since >>> binds tighter
        // than ^. For timestamp 5 it gives 5; for (1L << 32) | 1 the two halves cancel and give 0.
        int timestampHash = (int)(this.timestamp ^ this.timestamp >>> 32);
        int appInstanceIdHash;
        if(this.appInstanceId != null) {
            appInstanceIdHash = this.appInstanceId.hashCode();
        } else {
            appInstanceIdHash = 0;
        }

        int dbUpdateHash;
        if(this.dbUpdate != null) {
            dbUpdateHash = this.dbUpdate.hashCode();
        } else {
            dbUpdateHash = 0;
        }

        int userHashHash;
        if(this.userHash != null) {
            userHashHash = this.userHash.hashCode();
        } else {
            userHashHash = 0;
        }

        int sessionIdHash;
        if(this.sessionId != null) {
            sessionIdHash = this.sessionId.hashCode();
        } else {
            sessionIdHash = 0;
        }

        int requestIdHash;
        if(this.requestId != null) {
            requestIdHash = this.requestId.hashCode();
        } else {
            requestIdHash = 0;
        }

        if(this.crashLog != null) {
            crashLogHash = this.crashLog.hashCode();
        }

        // Example: with every field null and timestamp 0, every term is 0 and the result is 0;
        // with only requestId set, the result is requestId.hashCode() * 31.
        int result = ((((((((((platformHash * 31 + osVersionHash) * 31 + deviceNameHash) * 31 + appVersionCodeHash) * 31 + appVersionNameHash) * 31 + timestampHash) * 31 + appInstanceIdHash) * 31 + dbUpdateHash) * 31 + userHashHash) * 31 + sessionIdHash) * 31 + requestIdHash) * 31 + crashLogHash;
        return result;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    @Override
    public String toString() {
        // The first five string fields go through appendQuoted with a quote character and the
        // label of the next field. The rest are appended as they are: StringBuilder writes a null
        // reference as the text null, and crashLog contributes its own toString.
        StringBuilder builder = StringBuilders.newBuilder("MBSCrashReport{platform=\'");
        StringBuilderHelpers.appendQuoted(builder, this.platform, '\'', ", osVersion=\'");
        StringBuilderHelpers.appendQuoted(builder, this.osVersion, '\'', ", deviceName=\'");
        StringBuilderHelpers.appendQuoted(builder, this.deviceName, '\'', ", appVersionCode=\'");
        StringBuilderHelpers.appendQuoted(builder, this.appVersionCode, '\'', ", appVersionName=\'");
        StringBuilderHelpers.appendQuoted(builder, this.appVersionName, '\'', ", timestamp=");
        builder.append(this.timestamp).append(", appInstanceId=").append(this.appInstanceId).append(", dbUpdate=").append(this.dbUpdate).append(", userHash=").append(this.userHash).append(", sessionId=").append(this.sessionId).append(", requestId=").append(this.requestId).append(", crashLog=").append(this.crashLog).append('}');
        return builder.toString();
    }

    /**
     * Exception details nested inside a report: a grouping key, the exception type and the
     * exception as a list of strings. Its equals, hashCode and toString follow the same null-safe
     * patterns as the outer class.
     */
    public static class CrashLog {
        @JsonProperty("groupingKey")
        private String groupingKey;
        @JsonProperty("exceptionType")
        private String exceptionType;
        @JsonProperty("exception")
        private List<String> exception;

        public void setException(List<String> exception) {
            this.exception = exception;
        }

        public void setExceptionType(String exceptionType) {
            this.exceptionType = exceptionType;
        }

        public void setGroupingKey(String groupingKey) {
            this.groupingKey = groupingKey;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(o != null && CrashLog.class == o.getClass()) {
                CrashLog other = (CrashLog)o;
                if(this.groupingKey != null) {
                    if(!this.groupingKey.equals(other.groupingKey)) {
                        return false;
                    }
                } else if(other.groupingKey != null) {
                    return false;
                }

                if(this.exceptionType != null) {
                    if(!this.exceptionType.equals(other.exceptionType)) {
                        return false;
                    }
                } else if(other.exceptionType != null) {
                    return false;
                }

                // List.equals compares size and then each element in order, so the same lines in a
                // different order do not match.
                if(this.exception != null) {
                    if(!this.exception.equals(other.exception)) {
                        return false;
                    }
                } else if(other.exception != null) {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        }

        /**
         * Example: both strings null and an empty exception list give (0 * 31 + 0) * 31 + 1 = 1,
         * since an empty List hashes to 1. A null list adds 0, so null and empty stay apart, as
         * they do in equals.
         */
        @Override
        public int hashCode() {
            int exceptionHash = 0;
            int groupingKeyHash;
            if(this.groupingKey != null) {
                groupingKeyHash = this.groupingKey.hashCode();
            } else {
                groupingKeyHash = 0;
            }

            int exceptionTypeHash;
            if(this.exceptionType != null) {
                exceptionTypeHash = this.exceptionType.hashCode();
            } else {
                exceptionTypeHash = 0;
            }

            if(this.exception != null) {
                exceptionHash = this.exception.hashCode();
            }

            int result = (groupingKeyHash * 31 + exceptionTypeHash) * 31 + exceptionHash;
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = StringBuilders.newBuilder("MBSCrashLog{groupingKey=\'");
            StringBuilderHelpers.appendQuoted(builder, this.groupingKey, '\'', ", exceptionType=\'");
            StringBuilderHelpers.appendQuoted(builder, this.exceptionType, '\'', ", exception=");
            // The list is appended through its own toString, or as the text null when it is unset.
            builder.append(this.exception).append('}');
            return builder.toString();
        }
    }
}
