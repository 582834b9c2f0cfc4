package com.draritia.v_service.activites;

import com.draritia.v_service.R;

/**
 * The terms and conditions, shown like the about page.
 */
public class TermsAndConditionsActivity extends AboutUsActivity {

    @Override
    protected int pageText() {
        return R.string.terms_and_conditions;
    }
}
