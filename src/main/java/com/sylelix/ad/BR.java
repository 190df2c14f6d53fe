package com.sylelix.ad;

/**
 * Accessor for field BR projections and creating
 * view-specific databinders.
 * <p/>
 * <br><pre>
 * DataBinderMapper mapper = new android.databinding.DataBinderMapperImpl();
 * android.view.View v = ...; // View with DataBinder trait
 * DataBinder binder = mapper.getDataBinder(null, rootView, android.R.layout.abc_action_mode_bar);
 * binder.setBinding<type>(<type>Field);
 * binder.setBinding<type>(<type>Field);
 * binder.setBinding<type>(<type>Field);
 * binder.invalidateAll();
 * </pre>
 */
public class BR {
    /**
     * 所有的
     **/
    public static final int _all = 0;

    /**
     * Binding ids used by data binding. Each id must stay unique, and _all (0) refreshes every
     * binding.
     */
    public static final int event = 1;

    public static final int finishVm = 2;

    public static final int snowVm = 3;
}
