/*
 * Names three ordering keys, Name, Surname and Class, visible only inside this package.
 */
package com.pelnolin.bluerunner.Activities;

enum OrderByType {
    Name,
    Surname,
    Class
}
