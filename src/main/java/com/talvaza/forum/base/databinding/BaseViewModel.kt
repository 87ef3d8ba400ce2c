package com.talvaza.forum.base.databinding

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Shared base model carrying the Application, used when no subclass is resolved.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
}
