// Stands in for the app's support annotation
package fgl.android.support.annotation;

public @interface RequiresApi {
    int api();
}
