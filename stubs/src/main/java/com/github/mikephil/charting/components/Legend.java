// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay, not served): Legend (its drawing is left out: every caller turns it off).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
