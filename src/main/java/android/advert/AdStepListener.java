/*
 * A single-method callback that is notified with an int step value.
 */
package android.advert;

public interface AdStepListener {
	void onStep(int step);
}
