// Stand-in for the Tencent AAI real-time speech SDK (not served): failure answered by the service.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
