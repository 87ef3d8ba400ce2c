/*
 * Holds a single uuid string, which is "0" until it is assigned.
 */
package com.talvaza.forum.entity.cloudad

class CloudAdUuidEntity {

        var uuid = "0"

}
