/*
 * Maps each wizard icon name to a drawable resource id held in resourceId; the declaration order
 * sets the ordinals, with like first and wizard1 to wizard8 after.
 */
package app.common;

import com.telnono.realtime.randomlivevideochat.R;

public enum WizardIcon {

    like(R.drawable.wizard_like),
    wizard1(R.drawable.wizard_icon1),
    wizard2(R.drawable.wizard_icon2),
    wizard3(R.drawable.wizard_icon3),
    wizard4(R.drawable.wizard_icon4),
    wizard5(R.drawable.wizard_icon5),
    wizard6(R.drawable.wizard_icon6),
    wizard7(R.drawable.wizard_icon7),
    wizard8(R.drawable.wizard_icon8);

    public int resourceId;

    WizardIcon(final int theIconId) {
        resourceId = theIconId;
    }
}
