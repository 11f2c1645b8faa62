/*
 * Declares an empty public class User with no fields or methods.
 */
package com.lorlero.recipe.pojo;

public class User {}
