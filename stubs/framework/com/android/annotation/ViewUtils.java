// Stand-in for the app's UI framework: binds @ViewInject fields and @OnClick methods.
package com.android.annotation;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * 绑定holder（页面、对话框、列表项）中的控件和点击方法，控件从root中查找
     */
    public static void inject(final Object holder, View root) {
        for (Class<?> c = holder.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // 框架和系统类没有注解，不再向上查找
            if (name.startsWith("android.") || name.startsWith("com.android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                field.setAccessible(true);
                try {
                    field.set(holder, root.findViewById(inject.value()));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("@ViewInject " + c.getSimpleName() + "." + field.getName(), e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) continue;
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view == null) continue;
                    view.setOnClickListener(v -> {
                        try {
                            method.invoke(holder, v);
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
            }
        }
    }
}
