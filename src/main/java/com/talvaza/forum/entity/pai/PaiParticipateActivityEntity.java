/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.talvaza.forum.entity.pai;

public class PaiParticipateActivityEntity {
}
