package com.jalralin.collagemaker.activity.fragment.commonfragment;

import unnamed.CommonDialogFragment;

/** The general error dialog (FragmentUtils.showErrorFragment): message and code, OK closes it. */
public class ErrGeneralFragment extends CommonDialogFragment {
}
