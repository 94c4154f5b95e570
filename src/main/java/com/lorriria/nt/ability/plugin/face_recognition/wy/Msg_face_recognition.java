/*
 * Builds messages in the face_recognition domain that carry only a code and no arg.
 */
package com.lorriria.nt.ability.plugin.face_recognition.wy;

import com.lorriria.core.Msg;

public class Msg_face_recognition extends Msg {

    public Msg_face_recognition(String code) {
        super("face_recognition", code, null);
    }
}
