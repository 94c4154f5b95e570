/*
 * Gson target for a one-sentence recognition reply: a top-level Response object that holds either
 * a Result text or an Error with Code and Message, plus WordList, AudioDuration, RequestId and
 * WordSize. The field names match the JSON keys letter for letter, including the capitals, because
 * Gson maps by field name here. Renaming a field would leave it null without any error.
 */
package com.lorriria.nt.ability.plugin.one_sentence.bean;

import java.util.ArrayList;

public class ResponseBean {

    /**
     * The field and its type share the name Response; the getter's return type still resolves to
     * the nested class.
     */
    private Response Response;

    public Response getResponse() {
        return Response;
    }

    public void setResponse(Response Response) {
        this.Response = Response;
    }


    public class Response {

        private String Result;
        /**
         * Raw ArrayList, so Gson has no element type and fills it with generic objects such as
         * maps.
         */
        private ArrayList WordList;
        private int AudioDuration;
        private String RequestId;
        private int WordSize;
        private Error Error;


        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }

        public ArrayList getWordList() {
            return WordList;
        }

        public void setWordList(ArrayList WordList) {
            this.WordList = WordList;
        }

        public int getAudioDuration() {
            return AudioDuration;
        }

        public void setAudioDuration(int AudioDuration) {
            this.AudioDuration = AudioDuration;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public int getWordSize() {
            return WordSize;
        }

        public void setWordSize(int WordSize) {
            this.WordSize = WordSize;
        }

        public Error getError() {
            return Error;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        public class Error {

            private String Message;
            /**
             * Code is a String and is passed to Msg_sentence unchanged by PluginAdapter_tencent,
             * unlike the numeric codes that go through getSubMsgCodeByOriginCode.
             */
            private String Code;

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }
        }
    }


}
