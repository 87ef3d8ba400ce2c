/*
 * Base fragment that inflates its layout through data binding and attaches a ViewModel resolved
 * from the subclass's second type argument. The binding is created in createBindingView, and the
 * ViewModel is bound to it after the superclass has built the view in onCreateView.
 */
package com.talvaza.forum.base.databinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.talvaza.forum.base.BaseFragment
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment() {
    lateinit var binding: V
    var viewModelId: Int = 0
    lateinit var viewModel: VM

    abstract override fun getLayoutId(): Int
    abstract fun initVariableId(): Int
    fun initDataBinding() {
        viewModel = initViewModel()
        // viewModelId was just set by initViewModel, so setVariable gets the subclass's id.
        binding.setVariable(viewModelId, viewModel)
        binding.lifecycleOwner = this
    }

    fun initViewModel(): VM {
        viewModelId = initVariableId()
        var modelClass: Class<VM>
        var type = javaClass.genericSuperclass
        modelClass = if (type is ParameterizedType) {
            type.actualTypeArguments[1] as Class<VM>
        } else {
            BaseViewModel::class.java as Class<VM>
        }
        // The ViewModel is scoped to this fragment, not to its activity, so fragments in the same
        // activity each get their own instance.
        val viewModel = ViewModelProviders.of(this).get(modelClass)
        return viewModel
    }

    override fun createBindingView(inflater: LayoutInflater, container: ViewGroup): View? {
        // This is the only place binding is assigned; initDataBinding fails with an uninitialized
        // lateinit if it runs first.
        binding = DataBindingUtil.inflate(layoutInflater, layoutID, container, false)
        return binding.root
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflateLayout = false
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // Called after the superclass returns the view, since it reads binding.
        initDataBinding()
        return onCreateView
    }
}
