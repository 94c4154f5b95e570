// Stand-in for Google Play Core (not served): listener of a finished Task.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
