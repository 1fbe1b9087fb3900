package com.dravavik.locator.core;

import java.io.Serializable;
import java.util.Collection;

/**
 * This class will define Generic Value Object which
 * could have name, object, collection / list etc....
 *
 */
public class ValueObject implements Cloneable, Serializable
{

  /**
   * This constructor will set the name and object of this
   * ValueObject instance.
   * <br>
   * @param nm -> name.
   * @param obj -> Object.
   */
  public ValueObject(String nm, Object obj) {
    // A Collection argument, or a literal null, resolves to the Collection constructor instead, so
    // getObject then stays null.
    setName(nm);
    setObject(obj);
  }

  /**
   * This constructor will set the name and collection of this
   * ValueObject instance.
   * <br>
   * @param name
   * @param collection
   */
  public ValueObject(String name, Collection collection)
  {
    setName(name);
    setCollection(collection);
  }

  /**
   * This will set the name of this ValueObject instance.
   * <br>
   * @param nm
   */
  public ValueObject(String nm)

  {
    setName(nm);
  }

  /**
   * Declaration of Default Constructor.
   */


   public ValueObject()  {
  }

  //Member variables.
  private String name = null;
  /**
   * Field initializers run before any constructor body, so these nulls never overwrite values the
   * constructors set.
   */
  private Object obj = null;
  private Collection collection = null;


  /**
   * Cloning is not supported; this override always
   * returns null.
   * <br>
   * @return Object
   */

  protected Object clone() {
      // Callers get null rather than a copy or a CloneNotSupportedException, so any caller of
      // clone must check for null.
      Object clone = null;
      //you can't clone so give it nothing.
      return clone;
  }


  //Getter and Setter methods for ValueObject instance.

  /**
   * This setter will set the name of this instance
   * into the member variable of type String.
   * <br>
   *
   * @param nm -> String.
   */

  public void setName(String nm) {
    name = nm;
  }



  /**
   * Get the name of this ValueObject instance.
   * <br>

   */
  public String getName() {
    return name;
  }

  /**
   * This setter method will be used to set the generic
   * object in this instance.
   * <br>
   * @param obj -> Object.
   */

  public void setObject(Object obj) {
    this.obj = obj;
  }



  /**
   * This getter method will return corresponding object
   * for this instance.
   * <br>
   * @return Object
   */

  public Object getObject() {
    return this.obj;
  }

  //collection related
  /**
   * This setter will set the given collection into
   * member Collection variable.
   * <br>
   * @param collection -> Collection.
   */
  public void setCollection(Collection collection) {
    this.collection = collection;
  }

  /**
   * This getter method will return the corresponding
   * Collection.
   * <br>
   * @return Collection . */
  public Collection getCollection() {
    return collection;
  }

 }
