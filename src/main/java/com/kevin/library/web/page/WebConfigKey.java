/*
 * Declares four constants, URL, COOKIES, USERAGENT and DEFAULT_TITLE, with no fields or methods.
 */
package com.kevin.library.web.page;

public enum WebConfigKey {
  URL,
  COOKIES,
  USERAGENT,
  DEFAULT_TITLE
}
