package com.prinono.xbase.net.coreprogress.listener.impl;

import com.prinono.xbase.net.coreprogress.listener.ProgressListener;

/**
 * A progress listener whose calls are handed to the main thread (see ProgressHandler).
 */
public abstract class UIProgressListener implements ProgressListener {
}
