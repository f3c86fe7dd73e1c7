/*
 * Gives SelectDialog's list a CompanyModels item type and labels each row with its company name.
 */
package com.obbevex.oa.ui.function.dialog;

import android.content.Context;

import com.obbevex.oa.bean.CompanyModels;

/**
 * 公司选择框: SelectDialog over companies, each row showing companyName.
 */
public final class DefaultSelectDialog {

    public static final class Builder extends SelectDialog.ListBuilder<CompanyModels, Builder> {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Called once per item in show to build the row labels.
         */
        @Override
        CharSequence text(CompanyModels item) {
            return item.getCompanyName();
        }
    }
}
