/*
 * ARouter provider interface that declares no methods beyond those it inherits.
 */
package com.mirotix.kit

import com.alibaba.android.arouter.facade.template.IProvider

interface OCRService : IProvider
