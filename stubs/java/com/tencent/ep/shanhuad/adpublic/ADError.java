// Stand-in for the Coral (shanhuad) ad SDK's public ADError: code and message of a failed load.
package com.tencent.ep.shanhuad.adpublic;

public class ADError {
    public int errorCode;
    public String errorMsg;

    public ADError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
