/*
 * Base activity that ties a data-binding layout to a ViewModel: onCreate sets the content view,
 * resolves the ViewModel class from the subclass's second type argument, binds it under the
 * subclass's variable id, and only then calls initData.
 */
package com.talvaza.forum.base.databinding

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.talvaza.forum.base.BaseActivity
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {
    lateinit var binding: V
    var viewModelId: Int =0
    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int
    abstract fun initVariableId(): Int
    abstract fun initData(savedInstanceState: Bundle?)
    abstract fun closeSlideBack():Boolean

    fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // initViewModel assigns viewModelId, so it must run before setVariable reads that id.
        viewModel = initViewModel()
        binding.setVariable(viewModelId, viewModel)
        binding.lifecycleOwner = this
    }

    fun initViewModel():VM{
        viewModelId = initVariableId()
        var modelClass: Class<VM>
        var type = javaClass.genericSuperclass
        modelClass = if (type is ParameterizedType) {
            // For a subclass declared as X : BaseBindingActivity<SomeBinding, SomeViewModel>,
            // index 1 is SomeViewModel; only a directly parameterized superclass is read this way.
            type.actualTypeArguments[1] as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
        val viewModel = ViewModelProviders.of(this).get(modelClass)
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        initDataBinding()
        if(!closeSlideBack()) setSlideBack()
        // Called last, so subclasses can rely on binding and viewModel being set.
        initData(savedInstanceState)
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun setAppTheme() {

    }

}
