/*
 * Supplies default creation extras and a default d0_2 factory for building view models.
 */
package androidx.lifecycle;

import viewmodel.ViewModelExtras;

public interface j_2 {
    ViewModelExtras getDefaultViewModelCreationExtras();

    d0_2 getDefaultViewModelProviderFactory();
}
