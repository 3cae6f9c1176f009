/*
 * Single-method callback telling its implementer to move on to the next step.
 */
package com.dortario.jinfu.ffsignature.view.callback;

public interface StepCallback {

    void nextStep();
}
