// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks): only the
// type that completion listeners receive; no Play services task ever runs here.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
