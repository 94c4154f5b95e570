/*
 * Passes each unzip progress update to the owning DownloadCallback's listener, and drops updates
 * when that listener is null.
 */
package com.lorriria.other;

import com.lorriria.core.Action;

class ProgressForwarder extends Action<UpdateInfo> {
    final DownloadCallback owner;

    ProgressForwarder(DownloadCallback ownerParam) {
        super();
        this.owner = ownerParam;
    }

    @Override
    protected void onHandler(UpdateInfo info) {
        if (owner.listener != null) {
            owner.listener.run(info);
        }
    }
}
